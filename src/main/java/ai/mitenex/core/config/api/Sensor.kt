/*
 * Defines the serializable set of health and device data types that can be named in configuration.
 * Entries from GENDER to ENERGY_CONSUMED are plain values. The later entries carry a warning-level
 * deprecation whose message comes from the file-private IOS_ONLY text, so code that still uses
 * them compiles but is flagged.
 */
package ai.mitenex.core.config.api

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes these constants by name by default, so renaming or removing one
 * changes or breaks already stored or sent values.
 */
@Serializable
enum class Sensor {
    GENDER,
    DATE_OF_BIRTH,
    SLEEP,
    STEPS,
    FLOORS_CLIMBED,
    HEART_RATE,
    RESTING_HEART_RATE,
    HEART_RATE_VARIABILITY_RMSSD,
    BLOOD_PRESSURE_SYSTOLIC,
    BLOOD_PRESSURE_DIASTOLIC,
    BLOOD_GLUCOSE,
    VO2_MAX,
    OXYGEN_SATURATION,
    RESPIRATORY_RATE,
    ACTIVE_ENERGY_BURNED,
    TOTAL_ENERGY_BURNED,
    BASAL_METABOLIC_RATE,
    BODY_TEMPERATURE,
    BASAL_BODY_TEMPERATURE,
    HEIGHT,
    WEIGHT,
    LEAN_BODY_MASS,
    BODY_FAT,
    BODY_WATER_MASS,
    BONE_MASS,
    ACTIVITY_SUMMARY,
    DEVICE_LOCK,
    EXERCISE,
    ENERGY_CONSUMED,
    /**
     * From here to the end, each deprecation is at WARNING level, so existing references still
     * compile and only produce a warning.
     */
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WALKING_HEART_RATE_AVERAGE,
    /**
     * The message joins IOS_ONLY with extra text. ReplaceWith lets the IDE swap a use of this
     * entry for HEART_RATE_VARIABILITY_RMSSD.
     */
    @Deprecated("$IOS_ONLY Use HEART_RATE_VARIABILITY_RMSSD for Android instead.", ReplaceWith("HEART_RATE_VARIABILITY_RMSSD"), level = DeprecationLevel.WARNING) HEART_RATE_VARIABILITY_SDNN,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) BASAL_ENERGY_BURNED,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) TIME_IN_DAYLIGHT,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) SLEEPING_WRIST_TEMPERATURE,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) BODY_MASS_INDEX,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WAIST_CIRCUMFERENCE,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) STAND_TIME,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) MOVE_TIME,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) EXERCISE_TIME,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) RUNNING_SPEED,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) RUNNING_POWER,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) RUNNING_GROUND_CONTACT_TIME,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) RUNNING_STRIDE_LENGTH,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) RUNNING_VERTICAL_OSCILLATION,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) SIX_MINUTE_WALK_TEST_DISTANCE,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) STAIR_ASCENT_SPEED,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) STAIR_DESCENT_SPEED,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WALKING_SPEED,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WALKING_STEADINESS,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WALKING_ASYMMETRY_PERCENTAGE,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WALKING_DOUBLE_SUPPORT_PERCENTAGE,
    @Deprecated(IOS_ONLY, level = DeprecationLevel.WARNING) WALKING_STEP_LENGTH
}

/**
 * This must stay a compile-time const, because annotation arguments, including the template on
 * HEART_RATE_VARIABILITY_SDNN, accept only constant expressions.
 */
private const val IOS_ONLY =
    "This sensor is only available on iOS, this data type will not be collected."
