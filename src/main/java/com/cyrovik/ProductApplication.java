/*
 * Pure contract: implementers supply the product id and decide what starting the background
 * services does.
 */
package com.cyrovik;

/**
 * What the older library screens ask of the Application: the product id and the start of the
 * background services.
 */
public interface ProductApplication {

    int getProductId();

    void startBackgroundServices();
}
