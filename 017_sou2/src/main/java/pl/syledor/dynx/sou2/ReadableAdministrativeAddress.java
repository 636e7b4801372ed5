/*
 * A read-only view of an address split into administrative levels (country, voivodship, poviat,
 * commune, city), with street, building, flat and postal details, phone, email and free-form extra
 * properties. Schools, pupils and wards all reuse this view.
 */
package pl.syledor.dynx.sou2;

public interface ReadableAdministrativeAddress {

    /**
     * Tells a permanent address from a temporary one. getType returns one of these two values.
     */
    public enum Type {
        PERMANENT,
        TEMPORARY
    }

    public Type getType();

    public String getCountry();

    public String getVoivodship();

    public String getPoviat();

    public String getCommune();

    public String getCity();

    public String getCityLocative();

    public String getStreet();

    public String getBuildingNo();

    public String getFlatNo();

    public String getPostCode();

    public String getPostOffice();

    public String getPhoneNo();

    public String getEmail();

    public ReadableExtendedProperties getExtendedProperties();

}
