package com.solvoza.relaxiano.marketing;

/**
 * Created once by MyApplication and kept in MyApplication.marketingManager; the launch prompts
 * themselves live in AppNavigator.
 */
public class MarketingManager {
}
