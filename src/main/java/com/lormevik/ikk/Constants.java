package com.lormevik.ikk;

public class Constants {
    // keeps some of the constant values in one place.
    public static final String IDENTIFIER = "com.lormevik.ikk";

    /**
     * These keys share the IDENTIFIER prefix, so BASE_URL reads "com.lormevik.ikk.baseurl" and
     * CONTROL_ID reads "com.lormevik.ikk.ControlId".
     */
    public static final String BASE_URL = IDENTIFIER + ".baseurl";
    public static final String USER_NAME = IDENTIFIER + ".username";
    public static final String CONTROL_ID = IDENTIFIER + ".ControlId";
    public static String CONTROL_ORDER_NUMBER = IDENTIFIER + ".OrderNumber";
    /**
     * A cache suffix used together with ISSUE_SUGGESTIONS_SUFFIX; cleanup deletes suggestions
     * under both suffixes for a closed control.
     */
    public static String ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX = "recommendation";
    public static String PROJECT_NAME = IDENTIFIER + ".ProjectName";

    public static final String LOCAL_DIRECTORY = "/Lormevik";
    public static final String IMAGES_DIRECTORY = "Images";
    public static String CACHE_DIRECTORY = "Cache";

    // for presenting version information
    public static final String VERSION_PREFIX = "IKK ver. ";

    // Filetype suffix - used to differentiate cached data
    public static final String ISSUE_SUGGESTIONS_SUFFIX = "suggests";

    public static final String CURRENT_BUILDING_PART_NAME = "BuildingPartName";
    public static final String CurrentBuildingPartId = "CurrentBuildingPartId";
    public static final String IMAGE_SUFFIX = ".jpg";

    public static final String IsFromRegisterMeasurements = "IsFromRegisterMeasurements";

    public static final String EDIT_BUILDINGPART_IDX = "EditBuildingPartIndex";
}
