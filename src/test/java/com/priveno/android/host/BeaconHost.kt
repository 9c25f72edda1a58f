package com.priveno.android.host

import android.os.Looper
import com.priveno.android.ble.TestBeacon
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The start's beacon (README, "Run the app"): the phone's Bluetooth is on and the app's BleService runs for
 * MainActivity's bind. Commands: `beacon <address> [battery] [firmware] [model]` puts the stand-in beacon [TestBeacon] in
 * range (or back in range), `press <hex bytes>` presses its button (87 SOS, A0 fake call, A1 footsteps, A2 nudge),
 * `away` takes it out of range, `wait <seconds>` lets the phone's clock move on (the beacon scan lasts six minutes).
 */
class BeaconHost {
    private val beacons = mutableMapOf<String, TestBeacon>()
    private var beacon: TestBeacon? = null

    init {
        TestBeacon.phone(on = true)
    }

    fun command(command: String, args: List<String>) {
        when (command) {
            "beacon" -> {
                val address = args.firstOrNull()?.uppercase() ?: error("beacon <address> [battery] [firmware] [model]")
                val beacon = beacons.getOrPut(address) {
                    TestBeacon(address, battery = args.getOrNull(1)?.toInt() ?: 57, firmware = args.getOrNull(2) ?: "1.0.215",
                        model = args.getOrNull(3) ?: "2.0")
                }
                beacon.inRange = true
                this.beacon = beacon
                println("beacon $address in range")
            }
            "press" -> {
                val beacon = beacon?.takeIf { it.inRange && it.gatt?.let { gatt -> shadowOf(gatt).isConnected } == true }
                    ?: error("no beacon connected")
                beacon.notify(*args.map { it.removePrefix("0x").toInt(16) }.toIntArray())
            }
            "away" -> {
                val beacon = beacon ?: error("no beacon")
                beacon.inRange = false
                println("beacon ${beacon.address} out of range")
            }
            "wait" -> repeat(args.firstOrNull()?.toInt() ?: 1) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(5)
            }
        }
    }
}
