// Stand-in for the ValuePotion ad SDK's reward (com.valuepotion.sdk.VPReward); see ValuePotion.
// The stand-in never hands one out.
package com.valuepotion.sdk;

public final class VPReward {
}
