/*
 * Stand-in for the ad service's AdRequest, which can't be had here: a request that asks for
 * nothing.
 */
package com.google.ads;

public class AdRequest {
}
