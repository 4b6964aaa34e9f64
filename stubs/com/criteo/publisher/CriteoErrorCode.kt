// Stand-in for the Criteo Publisher SDK (the README names it): only the members the project calls.
package com.criteo.publisher

enum class CriteoErrorCode { ERROR_CODE_INTERNAL_ERROR, ERROR_CODE_NETWORK_ERROR, ERROR_CODE_INVALID_REQUEST, ERROR_CODE_NO_FILL }
