package org.sylavik.diancifawork.start;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen activity; it declares nothing beyond what AppCompatActivity already provides.
 */
public class StartActivity extends AppCompatActivity {

}
