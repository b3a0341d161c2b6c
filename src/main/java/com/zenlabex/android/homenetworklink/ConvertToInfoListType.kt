/*
 * Declares a Gson TypeToken that captures the generic type List<NMHInformation>.
 */
package com.zenlabex.android.homenetworklink

import com.google.gson.reflect.TypeToken

class ConvertToInfoListType : TypeToken<List<NMHInformation>>()
