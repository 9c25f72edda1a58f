// Stand-in for Google Play Billing's BillingResult.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String)
