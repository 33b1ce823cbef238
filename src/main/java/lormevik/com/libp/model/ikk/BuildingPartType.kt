package lormevik.com.libp.model.ikk

/**
 * typeName is the display text returned by toString. value is a fixed integer code used by
 * forValue, so declaration order does not affect lookups.
 */
enum class BuildingPartType private constructor(val typeName: String, private val value: Int) {
    buildingPartTypeMainBoard("Hovedfordeling", 1),
    buildingPartTypeBoard("Fordeling", 2),
    buildingPartTypeCircuit("Kurs", 3),
    buildingPartTypeEmergencyGenerator("Aggregat", 4),
    buildingPartTypeUPS("UPS", 5),
    buildingPartTypeTransformer("Transformator", 6),
    buildingPartTypeOther("Annet", 7),
    buildingPartTypeSystem("System", 8);

    override fun toString(): String {
        return typeName
    }

    /**
     * Returns the integer value of the BuildingPartType
     *
     * @return an integer associated with the building part type
     */
    fun integerValue(): Int {
        return value
    }

    companion object {

        /**
         * Returns the BuildingPartType that matches an integer value
         *
         * @param value the integer value to search for
         * @return the first BuildingPartType with a matching integer value, otherwise null
         */
        fun forValue(value: Int): BuildingPartType? {
            // Linear scan, so codes must stay unique or only the first match is returned. An
            // unknown code such as 0 or 9 gives null.
            for (v in BuildingPartType.values()) {
                if (v.value == value) {
                    return v
                }
            }
            return null
        }

        /**
         * Returns constant names such as "buildingPartTypeUPS", not the typeName display text.
         */
        fun allValues(): Array<String> {
            return values().map { buildingPartType -> buildingPartType.name }.toTypedArray()
        }
    }
}
