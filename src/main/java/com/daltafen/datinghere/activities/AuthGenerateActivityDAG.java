/*
 * Activity that, on creation, only inflates activity_auth_generate_dag; the map screen's two
 * sign-in buttons open it.
 */
package com.daltafen.datinghere.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daltafen.datinghere.R;

public class AuthGenerateActivityDAG extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_generate_dag);
    }
}
