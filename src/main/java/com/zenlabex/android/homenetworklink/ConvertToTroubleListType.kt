/*
 * Declares a Gson TypeToken that captures the TroubleData type.
 */
package com.zenlabex.android.homenetworklink

import com.google.gson.reflect.TypeToken

class ConvertToTroubleListType : TypeToken<TroubleData>()
