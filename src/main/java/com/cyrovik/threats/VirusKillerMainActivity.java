package com.cyrovik.threats;

import com.cyrovik.ui.main.MainActivity;

/**
 * Главная активити
 */
public class VirusKillerMainActivity extends MainActivity {

}
