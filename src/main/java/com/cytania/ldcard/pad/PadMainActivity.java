package com.cytania.ldcard.pad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytania.ldcard.databinding.PadMainBinding;

/**
 * Phone/pad main screen on layout pad_main.
 */
public class PadMainActivity extends AppCompatActivity {
    private PadMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PadMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
