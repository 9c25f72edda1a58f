package com.priveno.android.ble
