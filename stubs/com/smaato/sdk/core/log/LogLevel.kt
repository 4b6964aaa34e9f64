// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.log

enum class LogLevel { DEBUG, INFO, WARNING, ERROR }
