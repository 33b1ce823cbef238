/*
 * Base activity that takes the backend API from the application object and starts other activities
 * with serializable extras.
 */
package com.pelravia.universal;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravia.backend.IntegratorApi;
import com.pelravia.backend.IntegratorApplication;

import java.io.Serializable;

public class IntegratorActivity extends AppCompatActivity {

	protected IntegratorApi api;
	protected IntegratorApplication ia;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		Application app = getApplication();
		// When the application is of another type, ia and api stay null.
		if (app instanceof IntegratorApplication){
			ia = (IntegratorApplication) app;
			api = ia.api ();
		}
	}

	protected void startActivity (Class clazz) {
		startActivityWith (clazz);
	}

	protected void startActivityWith (Class clazz, Serializable ...serializables) {
		Intent intent = new Intent(this, clazz);
		if (serializables != null) {
			for(Serializable serializable : serializables) {
				// Each extra is keyed by its class name, so when two arguments share a class only
				// the last one remains.
				intent.putExtra (serializable.getClass ().getName (), serializable);
			}
		}
		startActivity(intent);
	}
}
