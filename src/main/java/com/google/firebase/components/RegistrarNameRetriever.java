package com.google.firebase.components;

import android.content.Context;

import java.util.List;

// Names the registrar classes for a context.
interface RegistrarNameRetriever
{
	List<String> retrieve(Context context);
}
