package pl.syledor.dynx.sou;

import java.util.Map;

/**
 * Obiekt przechowujący dodatkowe atrybuty strukturyzowane niebędące częścią standardu SOU.
 * 
 * <p>SOU pozwala na rozszerzenie niektórych atrybutów o dodatkowe elementy w postaci <code>key=value</code>.
 * Dlatego obiekt powinien zwracać zarówno zmapowane atrybuty podstawowe jak i nie zmapowane (niezdefiniowane
 * w XSD).
 *
 */
public interface ReadableExtendedProperties extends Map<String, String> {
}
