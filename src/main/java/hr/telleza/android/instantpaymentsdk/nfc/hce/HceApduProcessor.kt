/*
 * Answers NFC command APDUs for host card emulation by comparing each command's upper-case hex
 * form with fixed values. Two exact commands get fixed hex responses. A command of at least 12 hex
 * characters starting with "5555" has its middle part sent to the app as a local broadcast. Every
 * other command, null included, still gets the same "9000" bytes as the handled case.
 */
package hr.telleza.android.instantpaymentsdk.nfc.hce

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import hr.telleza.android.licence.HexEncoder
import hr.telleza.android.utils.HexUtils

/**
 * The context is kept only to reach LocalBroadcastManager. Each returned array is sent back to the
 * reader as the response.
 */
internal class HceApduProcessor(private val applicationContext: Context
): ApduProcessor {
    override fun processApdu(commandApdu: ByteArray?): ByteArray {
        Log.d("instantpaymentsdk.hce", "process command Apdu called")
        // A null command stays null and falls through to the final else. Upper-casing makes the
        // match against the constants independent of the encoder's letter case.
        val command = commandApdu?.let { HexEncoder.toHex(it) }?.toUpperCase()

        Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
        Log.d("instantpaymentsdk.hce", "received APDU command")
        Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
        Log.d("instantpaymentsdk.hce", command)

        return when (command) {
            "00A4040007A000000099101000" -> {
                Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                Log.d("instantpaymentsdk.hce", "sending select (unknown) APDU response")
                Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                Log.d("instantpaymentsdk.hce", "00A4040007A000000099101000")
                // This fixed response is returned whenever the command string equals the literal
                // above, with no other state involved.
                HexUtils.fromHex("6F1B8407A0000000991010A510500B496E7374616E74205061798701019000")
            }
            "00A404000E325041592E5359532E444446303100" -> {
                Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                Log.d("instantpaymentsdk.hce", "sending select APDU response")
                Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                Log.d("instantpaymentsdk.hce", "6F2D840E325041592E5359532E4444463031A51BBF0C1861164F07A0000000991010500B41535345434F20415050319000")
                HexUtils.fromHex("6F2D840E325041592E5359532E4444463031A51BBF0C1861164F07A0000000991010500B41535345434F20415050319000")
            }
            else -> {
                // Null or shorter than 12 hex characters gives null here and goes to the else
                // branch. The length check also keeps substring(0,4) and the substring below
                // within range.
                when (command?.takeIf { it.length >= 12 }?.substring(0,4)) {
                    "5555" -> {
                        Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                        Log.d("instantpaymentsdk.hce", "received transaction data")
                        Log.d("instantpaymentsdk.hce", "sending transaction data to the application")
                        Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                        // Drops the first 10 and last 2 hex characters. For example,
                        // "5555000000AB12" gives "AB", and a command of exactly 12 characters
                        // gives "". The !! cannot fail because null was filtered above.
                        val actualApdu = command!!.substring(10, command.count() - 2)
                        // Only receivers registered with LocalBroadcastManager for this action in
                        // the same process get the hex string under "transaction_information". The
                        // response below does not wait for them.
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
                            Intent("hr.telleza.android.instantpaymentsdk.HCE_BROADCAST").putExtra("transaction_information", actualApdu)
                        )

                        Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                        Log.d("instantpaymentsdk.hce", "sending final response OK")
                        Log.d("instantpaymentsdk.hce", "------------------------------------------------------------------------")
                        HexUtils.fromHex("9000")
                    }
                    else -> {
                        Log.d("instantpaymentsdk.hce", "sending final response, but something went wrong")
                        // Returns the same bytes as the handled path, so the reader sees no
                        // distinct status for an unrecognised command.
                        HexUtils.fromHex("9000")
                    }
                }
            }
        }
    }

    companion object
}
