package com.google.firebase.components;

// A class that registers components; discovered by the names the manifest lists.
public interface ComponentRegistrar
{
}
