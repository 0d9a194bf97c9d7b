package com.daltafen.datinghere;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.daltafen.datinghere.activities.PhotoMakeActivityDAG;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;

/**
 * Entry screen: asks for camera access, then opens Firebase sign-in and moves to
 * PhotoMakeActivityDAG on success.
 */
public class AuthActivityDAG extends AppCompatActivity {
    private SharedPreferences sharedPreferences;
    private ValueEventListener usersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_dag);

        // Получение файла хранения SharedPreferences.
        sharedPreferences = getSharedPreferences(getString(R.string.app_shared_preferences), MODE_PRIVATE);

        boolean permissionToUseCamera = ActivityCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Request code 2345 is not compared in onRequestPermissionsResult, so any permission
        // result continues the flow.
        if (!permissionToUseCamera) // Если доступа нет.
            ActivityCompat.requestPermissions(AuthActivityDAG.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 2345);
        else { // Если есть доступ.
            sharedPreferences.edit().putBoolean("isFirstLogging", true).apply();
            // Подготовка папки аватарок и подписка на список пользователей.
            startDownloadingAvatars();
            // Запуск аутентификации.
            startAuth();
        }
    }

    // Запускает аутентификацию.
    private void startAuth() {
        // Запуск Firebase Auth UI, если установлен флаг первого входа.
        if (sharedPreferences.getBoolean("isFirstLogging", false))
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .build(),
                    1234);
    }

    // Создаёт папку для аватарок и подписывается на изменения списка пользователей.
    private void startDownloadingAvatars() {
        boolean permissionToWrite = ContextCompat.checkSelfPermission(AuthActivityDAG.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionToRead = ContextCompat.checkSelfPermission(AuthActivityDAG.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Without both storage permissions nothing happens here: no folder, no listener and no
        // message to the user.
        if (permissionToWrite && permissionToRead) {
            // Создание папки для хранения аватарок.
            File avatarFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/avatars");
            if (!avatarFolder.exists()) {
                avatarFolder.mkdirs();
            }
            // The listener is kept so that onDestroy can remove it.
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            // Подписка на изменения списка пользователей в Firebase Database.
            usersListener = databaseReference.child("users").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                        if (dataSnapshot.getValue() != null) {
                            // Each child value must be a String, or the cast throws
                            // ClassCastException. Only the part before the first underscore is
                            // used.
                            String[] avatarName = ((String) userSnapshot.getValue()).split("_");
                            // Dots become underscores, so "a.b_c" gives the name "a_b" and the
                            // path avatars/a_b.jpg.
                            avatarName[0] = avatarName[0].replace(".","_");
                            // Путь к файлу аватарки пользователя.
                            new File(Environment.getExternalStorageDirectory() +
                                    "/" + getResources().getString(R.string.app_name) +
                                    "/avatars/" + avatarName[0] + ".jpg");
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }

            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Считаем, что юзер запускает приложение в первый раз.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is set whether or not the camera was granted. onCreate also sets it when the
        // camera is already granted, so startAuth opens sign-in in both cases.
        editor.putBoolean("isFirstLogging", true);
        // apply updates the in-memory value at once, so startAuth below already sees true while
        // the disk write is still pending.
        editor.apply();
        // Подготовка папки аватарок и подписка на список пользователей.
        startDownloadingAvatars();
        // Запуск аутентификации.
        startAuth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 must match the request code passed in startAuth.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                // Уведомление юзера об успешном входе и переход к PhotoMakeActivityDAG.
                Toast.makeText(AuthActivityDAG.this, "Successfully signed in. Welcome!",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), PhotoMakeActivityDAG.class);
                startActivity(intent);
            } else {
                // Уведомление юзера о том, что вход не удался.
                Toast.makeText(AuthActivityDAG.this,
                        "We couldn't sign you in. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (usersListener != null)
            FirebaseDatabase.getInstance().getReference().child("users").removeEventListener(usersListener);
    }
}
