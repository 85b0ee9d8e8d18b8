/*
 * Checks that ComponentDiscovery reads the application's meta-data and builds one instance for
 * each usable registrar class named in a prefixed key.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Registrars named in the manifest's meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentDiscoveryTest {

    /**
     * A public static class with an implicit no-argument constructor, so it can be created from
     * its class name.
     */
    public static class Registrar implements ComponentRegistrar {
    }

    @Test
    public void buildsTheNamedRegistrarsSkippingMissingAndWrongClasses() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        String registrar = ComponentRegistrar.class.getName();
        // Four entries: a class that does not exist, a class that is not a registrar, one valid
        // registrar, and one whose value is not the registrar class name; only the valid one is
        // built.
        metaData.putString("com.google.firebase.components:no.such.Registrar", registrar);
        metaData.putString("com.google.firebase.components:java.lang.String", registrar);
        metaData.putString("com.google.firebase.components:" + Registrar.class.getName(), registrar);
        metaData.putString("com.google.firebase.components:java.lang.Object", "something else");
        // Puts the meta-data into the package info the shadow package manager returns for this
        // app, so discovery reads it as if it came from the manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        List<ComponentRegistrar> registrars = new ComponentDiscovery(app).discover();
        assertEquals(1, registrars.size());
        assertTrue(registrars.get(0) instanceof Registrar);
    }
}
