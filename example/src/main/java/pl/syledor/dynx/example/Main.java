/*
 * Runs the framework as one whole: finds the mapping on the class path, builds the domain and its
 * screen service, adds the named contacts, lists those whose names contain the fragment, removes
 * the first of them by id and version, lists again, and shuts everything down.
 * Usage: Main FRAGMENT NAME...
 */
package pl.syledor.dynx.example;

import java.util.Arrays;
import java.util.List;

import pl.syledor.dynx.hibernate.cfg.ExConfiguration;

public class Main {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: Main FRAGMENT NAME...");
			System.exit(2);
		}
		ExampleDomain domain = new ExampleDomain(new ExConfiguration().loadHbmMappings("Contact", ".hbm.xml").buildSessionFactory());
		try {
			ContactScreenService service = new ContactScreenService(domain);
			for (String name : Arrays.copyOfRange(args, 1, args.length)) {
				System.out.println("added: #" + service.add(name).getId() + " " + name);
			}
			List<ContactDto> found = service.find(args[0]);
			System.out.println("matching '" + args[0] + "': " + found);
			if (!found.isEmpty()) {
				ContactDto first = found.get(0);
				System.out.println("removed " + first + ": " + service.remove(first.id, first.version));
				System.out.println("matching '" + args[0] + "': " + service.find(args[0]));
			}
		} finally {
			domain.shutdown();
		}
	}

}
