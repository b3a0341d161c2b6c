/*
 * Declares a Gson TypeToken that captures the generic type Map<String, String>.
 */
package com.zenlabex.android.homenetworklink

import com.google.gson.reflect.TypeToken

class JsonMainCmdAnalyzeType1 : TypeToken<Map<String, String>>()
