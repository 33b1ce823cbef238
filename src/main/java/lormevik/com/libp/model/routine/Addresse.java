/*
 * Plain holder for one address: five part fields plus three ready-made combined strings, all
 * public and set directly by callers, since the class has no constructor or logic. toString prints
 * every field, including the flag.
 */
package lormevik.com.libp.model.routine;

public class Addresse {
    public String streetName;
    public String streetNumber;
    public String streetFloor;
    public String postalCode;
    public String postalPlace;

    public String completeAddress;
    public String completeStreetAddress;
    public String completePostalAddress;

    /**
     * Package-private, unlike the rest, so only code in this package can read or set the empty
     * flag directly.
     */
    boolean empty;

    @Override
    public String toString() {
        return "Addresse{" +
                "streetName='" + streetName + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", streetFloor='" + streetFloor + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", postalPlace='" + postalPlace + '\'' +
                ", completeAddress='" + completeAddress + '\'' +
                ", completeStreetAddress='" + completeStreetAddress + '\'' +
                ", completePostalAddress='" + completePostalAddress + '\'' +
                ", empty=" + empty +
                '}';
    }
}
