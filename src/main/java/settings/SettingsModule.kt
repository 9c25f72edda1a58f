package settings

/** A binding module of AppComponent; its bindings are built by SwitchingProvider, so it holds no state. */
class SettingsModule
