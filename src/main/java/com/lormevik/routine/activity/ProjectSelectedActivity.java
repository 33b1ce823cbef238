package com.lormevik.routine.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravia.integrator.mobile.protocol.project.XProject;

/**
 * The screen the project list and the project card hand a chosen project to (started by name);
 * it shows the project's name.
 */
public class ProjectSelectedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XProject project = (XProject) getIntent().getSerializableExtra(XProject.class.getName());
        TextView name = new TextView(this);
        name.setText(project.getName());
        setContentView(name);
    }
}
