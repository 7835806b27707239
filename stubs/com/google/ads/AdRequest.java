package com.google.ads;

/**
 * Stand-in for the ad SDK's request, which is not rebuilt here: an empty request that the
 * stand-in AdView accepts.
 */
public class AdRequest {
}
