package pl.syledor.dynx.collections;

import java.io.Serializable;

/**
 * Interfejs, którego implementacja mówi, że obiekty mogą być przechowywane w
 * postaci id. Obiekty takie mogą być przechowywane w kolekcjach w formie ID,
 * takich jak {@link IdStorringList}, {@link IdStorringMap}.
 * 
 */
public interface ObjectStoredById {
	/**
	 * Metoda zwraca ID tego obiektu.
	 * 
	 * @return {@link Serializable} reprezentująca ID tego obiektu
	 */
	Serializable getObjectId();
}
