package com.cyrovik.providers;

import unnamed.BaseProvider;

/**
 * Adds nothing to BaseProvider; all behavior is inherited.
 */
public class LightProvider extends BaseProvider {
}
