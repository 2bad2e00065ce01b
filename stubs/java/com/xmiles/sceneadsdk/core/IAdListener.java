// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) listener type that ad.listener.AdListener
// implements; callers pass it wherever a core.AdListener is taken.
package com.xmiles.sceneadsdk.core;

public interface IAdListener extends AdListener {
}
