package com.torrezo.client.MultiScreen;

import androidx.appcompat.app.AppCompatActivity;

public class m3u_multiscreen extends AppCompatActivity {
}
