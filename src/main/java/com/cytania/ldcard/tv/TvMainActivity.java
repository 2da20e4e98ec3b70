package com.cytania.ldcard.tv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytania.ldcard.databinding.TvMainBinding;

/**
 * TV main screen on layout tv_main.
 */
public class TvMainActivity extends AppCompatActivity {
    private TvMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TvMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
