/*
 * Relative API paths, each starting with its version segment, so Auth.REGISTER_ENDPOINT becomes
 * "v1/oauth/profile/register/appId".
 */
package ai.mitenex.core.data.endpoints

internal object Endpoints {
    /**
     * The version segments are compile-time constants, so the templates built from them below
     * remain const strings.
     */
    object Api {
        const val API_VERSION_V1 = "v1"
        const val API_VERSION_V2 = "v2"
    }
    object Auth {
        const val REGISTER_ENDPOINT = "${Api.API_VERSION_V1}/oauth/profile/register/appId"
        const val REFRESH_TOKEN_ENDPOINT = "${Api.API_VERSION_V1}/oauth/profile/refreshToken"
    }
    object Demographic {
        const val ENDPOINT = "${Api.API_VERSION_V1}/profile/demographic"
    }
    object Biomarkers {
        const val ENDPOINT = "${Api.API_VERSION_V1}/profile/biomarker"
    }
    object Scores {
        const val ENDPOINT = "${Api.API_VERSION_V1}/profile/score"
    }
    object Insights {
        const val ENDPOINT = "${Api.API_VERSION_V1}/profile/insight"
    }
    object DeviceInfo {
        const val ENDPOINT = "${Api.API_VERSION_V1}/profile/deviceInformation"
    }
    object DataLog {
        /**
         * This is the only path under the v2 prefix; every other path here uses v1.
         */
        const val ENDPOINT = "${Api.API_VERSION_V2}/profile/data/log"
    }
    object Error {
        const val ENDPOINT = "${Api.API_VERSION_V1}/error"
    }
}
