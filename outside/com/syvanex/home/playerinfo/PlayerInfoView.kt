/*
 * Replaces the base view's balance update. It parses the fetched text as a decimal, stores it in
 * pence on the user model and shows it formatted. Null or unparseable text returns null and
 * changes nothing.
 */
package com.syvanex.home.playerinfo

import com.syvanex.R
import android.content.Context
import android.util.AttributeSet
import formatting.formatPence
import playerviews.BalanceValue
import playerviews.BasePlayerInfoView

class PlayerInfoView(context: Context, attributes: AttributeSet) :
    BasePlayerInfoView(context, attributes) {
    override suspend fun updateBalance(): Unit? {
        val cashResponseText = fetchBalance()
        return cashResponseText?.toBigDecimalOrNull()?.let {
            // The balance is kept in pence
            userModel.balance = (it * 100.toBigDecimal()).toInt()
            val text = context.getString(R.string.home_player_balance, userModel.balance.formatPence())
            setBalanceValues(listOf(BalanceValue(text)))
        }
    }
}
