// Stand-in for Google Play services (no Play services here): no reward is ever granted,
// and the app reads nothing from one, so this has no members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
