/*
 * A read-only view of a birthplace, given as a city, the city's locative form, a voivodship and a
 * country.
 */
package pl.syledor.dynx.sou2;

public interface ReadableBirthGeoLocalization {

    public String getCity();

    public String getCityLocative();

    public String getVoivodship();

    public String getCountry();

}
