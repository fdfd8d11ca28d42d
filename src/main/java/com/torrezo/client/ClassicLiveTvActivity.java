package com.torrezo.client;

import androidx.appcompat.app.AppCompatActivity;

public class ClassicLiveTvActivity extends AppCompatActivity {
}
