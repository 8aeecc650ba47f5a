package com.lordavan.spendtracker.ads

// Ad unit ids: the Mobile Ads SDK's public sample units.
const val BANNER_AD_UNIT = "ca-app-pub-3940256099942544/6300978111"
const val INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712"
const val REWARDED_AD_UNIT = "ca-app-pub-3940256099942544/5224354917"
