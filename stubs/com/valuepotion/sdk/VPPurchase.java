// Stand-in for the ValuePotion ad SDK's purchase request (com.valuepotion.sdk.VPPurchase); see
// ValuePotion. The stand-in never hands one out.
package com.valuepotion.sdk;

public final class VPPurchase {
}
