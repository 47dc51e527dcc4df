/*
 * Builds the fixed list of selectable languages and marks the one matching the app's current
 * language as checked, publishing it through LiveData for the settings screen. The current
 * language comes from the per-app locales held by AppCompatDelegate and falls back to the device
 * default locale. The list is built during construction and rebuilt whenever getDataLanguages is
 * called again. Because every code in the list is distinct and English is always present, exactly
 * one item ends up checked.
 */
package com.lanbenix.instagram.video.downloader.ui.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.helper.BaseConfig
import java.util.Locale

class SettingsViewModel(private val input: BaseInput.SettingsInput) : BaseViewModel(input) {
    private val _listLanguages: MutableLiveData<List<LanguageItem>> = MutableLiveData()

    init {
        // Seeds the inherited rated flag from stored config once, at construction; this class does
        // not read it again.
        mRated.value = BaseConfig.newInstance(input.application).isRate

        getDataLanguages()
    }

    /**
     * Only the language part of the locale is compared, so pt-BR reduces to pt; an empty
     * application locale list and a null first entry both fall back to the device default.
     */
    private fun getCurrentLanguage(): String = if (!AppCompatDelegate.getApplicationLocales().isEmpty) {
        val currentLocale = AppCompatDelegate.getApplicationLocales()[0]
        currentLocale?.language ?: Locale.getDefault().language
    } else {
        Locale.getDefault().language
    }

    /**
     * Recreates every item on each call, so checked states from an earlier call never carry over.
     */
    fun getDataLanguages() {
        val currentLang = getCurrentLanguage()
        val languages = arrayListOf(
            LanguageItem("English", "en"),
            LanguageItem("Afrikaans", "af"),
            LanguageItem("አማርኛ", "am"),
            LanguageItem("عربي", "ar"),
            LanguageItem("Azərbaycan", "az"),
            LanguageItem("বাংলা", "bn"),
            LanguageItem("български", "bg"),
            LanguageItem("မြန်မာ", "my"),
            LanguageItem("Català", "ca"),
            LanguageItem("中文", "zh"),
            LanguageItem("Hrvatski", "hr"),
            LanguageItem("čeština", "cs"),
            LanguageItem("Dansk", "da"),
            LanguageItem("Nederlands", "nl"),
            LanguageItem("Suomalainen", "fi"),
            LanguageItem("Français", "fr"),
            LanguageItem("ქართული", "ka"),
            LanguageItem("Deutsch", "de"),
            LanguageItem("Ελληνικά", "el"),
            LanguageItem("עִברִית", "iw"),
            LanguageItem("हिंदी", "hi"),
            LanguageItem("Magyar", "hu"),
            LanguageItem("Indonéz", "in"),
            LanguageItem("Italiano", "it"),
            LanguageItem("日本語", "ja"),
            LanguageItem("ಕನ್ನಡ", "kn"),
            LanguageItem("한국인", "ko"),
            LanguageItem("lietuvių", "lt"),
            LanguageItem("Melayu", "ms"),
            LanguageItem("मराठी", "mr"),
            LanguageItem("Монгол", "mn"),
            LanguageItem("norsk", "no"),
            LanguageItem("فارسی", "fa"),
            LanguageItem("Polski", "pl"),
            LanguageItem("Português", "pt"),
            LanguageItem("Română", "ro"),
            LanguageItem("Русский", "ru"),
            LanguageItem("Српски", "sr"),
            LanguageItem("slovenský", "sk"),
            LanguageItem("Slovenščina", "sl"),
            LanguageItem("Español", "es"),
            LanguageItem("kiswahili", "sw"),
            LanguageItem("svenska", "sv"),
            LanguageItem("தமிழ்", "ta"),
            LanguageItem("తెలుగు", "te"),
            LanguageItem("แบบไทย", "th"),
            LanguageItem("Türkçe", "tr"),
            LanguageItem("українська", "uk"),
            LanguageItem("Tiếng Việt", "vi"),
        )

        // The match is exact on the code string, so a current language of fr checks only Français;
        // iw and in are the legacy forms java.util.Locale reports for Hebrew and Indonesian.
        languages.forEach {
            it.checked = currentLang == it.language
        }

        // Fall back to English when the current language is not in the list
        if (languages.firstOrNull { it.checked } == null) {
            languages.firstOrNull { it.language == "en" }?.checked = true
        }
        // Setting the value must happen on the main thread, so callers of this method must stay on
        // it.
        _listLanguages.value = languages
    }
    /**
     * Exposes a read-only view so only this class can change the list.
     */
    fun getListLanguages(): LiveData<List<LanguageItem>> = _listLanguages
}
