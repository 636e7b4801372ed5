/*
 * Checks that ReflectionDtoAssembler fills DTOs from small Item trees. It covers public fields
 * matched by name, dotted value paths that may meet null, nested DTOs, DTO lists and reference
 * lists, and the errors it reports for an unknown property or a field of the wrong type. Item is
 * the only source type, and each DTO class uses the annotations from the values package to say
 * where its fields come from. The last test starts a second assembly of one DTO class while the
 * first is still running, and expects both to give complete DTOs.
 */
package pl.syledor.dynx.dto.assembler;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.dto.values.DoNotExtract;
import pl.syledor.dynx.dto.values.DtoExtractor;
import pl.syledor.dynx.dto.values.DtoList;
import pl.syledor.dynx.dto.values.ListOfDtoExtractor;
import pl.syledor.dynx.dto.values.ListOfReferencesExtractor;
import pl.syledor.dynx.dto.values.References;
import pl.syledor.dynx.dto.values.ValueExtractor;

class ReflectionDtoAssemblerTest {

	public static class Item {
		private final String name;
		private final Item parent;
		private final List<Item> children;

		Item(String name, Item parent, Item... children) {
			this.name = name;
			this.parent = parent;
			// The varargs array is copied into an ArrayList, so each Item owns a list of its own
			// that can be resized.
			this.children = new ArrayList<Item>(Arrays.asList(children));
		}

		public String getName() { return name; }
		public Item getParent() { return parent; }
		public List<Item> getChildren() { return children; }
		/**
		 * The id is the length of the name, so children "a" and "bb" get ids 1 and 2, which the
		 * first test expects as the strings "1" and "2".
		 */
		public Long getId() { return (long) name.length(); }
	}

	/**
	 * Has only a public name field, so nested and listed DTOs take just each source item's name.
	 */
	public static class LeafDto implements Serializable {
		public String name;
	}

	/**
	 * Uses every annotation once. name has no annotation and is expected to be filled from getName
	 * by its field name alone.
	 */
	public static class ItemDto implements Serializable {
		public String name;
		@ValueExtractor(valuePath = "parent.name") public String parentName;
		/**
		 * child's parent is root, and root has no parent. The path meets null halfway, and the
		 * test expects null rather than an error.
		 */
		@ValueExtractor(valuePath = "parent.parent.name") public String grandParentName;
		/**
		 * size() is a method-call step applied to the list that getChildren returns.
		 */
		@ValueExtractor(valuePath = "children.size()") public Integer childCount;
		@DoNotExtract public String note = "kept";
		@DtoExtractor(srcPath = "parent") public LeafDto parent;
		/**
		 * srcPath is left at its default, so the collection is read from the property named like
		 * the field, children.
		 */
		@ListOfDtoExtractor(dtoClass = LeafDto.class) public DtoList<LeafDto> children;
		@ListOfReferencesExtractor(fkPath = "id", srcPath = "children") public References childIds;
	}

	@Test
	void assemblesFieldsPathsNestedDtosListsAndReferences() throws Exception {
		Item root = new Item("root", null);
		Item child = new Item("child", root, new Item("a", null), new Item("bb", null));

		// DTOs come back in source order: child first, then root.
		Iterator<ItemDto> dtos = new ReflectionDtoAssembler<ItemDto>(ItemDto.class).assembleDtos(Arrays.asList(child, root)).iterator();
		ItemDto dto = dtos.next();
		assertEquals("child", dto.name);
		assertEquals("root", dto.parentName);
		assertNull(dto.grandParentName);
		assertEquals(2, dto.childCount);
		assertEquals("kept", dto.note);
		assertEquals("root", dto.parent.name);
		assertEquals(Arrays.asList("a", "bb"), Arrays.asList(dto.children.get(0).name, dto.children.get(1).name));
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(dto.childIds.get(0).getFk(), dto.childIds.get(1).getFk()));
		// Writing the DTO to an ObjectOutputStream checks that it serializes, nested DTO, DtoList
		// and References included.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(dto);

		ItemDto rootDto = dtos.next();
		// root's null parent leaves the nested DTO null, while its empty children list still gives
		// an empty DtoList rather than null.
		assertNull(rootDto.parent);
		assertTrue(rootDto.children.isEmpty());
		assertFalse(dtos.hasNext());
	}

	public static class ThisDto {
		@ListOfReferencesExtractor(fkPath = "name", srcPath = "this") public References names;
	}

	public static class MissingDto {
		public String missing;
	}

	public static class WrongTypeDto {
		@ValueExtractor(valuePath = "name") public Integer name;
	}

	@Test
	void readsTheSourceItselfAndReportsBadPathsAndTypes() {
		// With srcPath "this" the ArrayList passed in is itself the collection, so each Item in it
		// gives one Reference built from its name.
		ThisDto dto = new ReflectionDtoAssembler<ThisDto>(ThisDto.class).assembleDto(new ArrayList<Item>(Arrays.asList(new Item("x", null))));
		assertEquals("x", dto.names.get(0).getFk());

		Item item = new Item("x", null);
		// Item has no getter matching MissingDto.missing, and the error message must name that
		// property.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new ReflectionDtoAssembler<MissingDto>(MissingDto.class).assembleDto(item));
		assertTrue(e.getMessage().contains("property=missing"));
		// name reads as the String "x" but the field is an Integer, so setting it fails, and the
		// message starts with the value.
		e = assertThrows(RuntimeException.class, () -> new ReflectionDtoAssembler<WrongTypeDto>(WrongTypeDto.class).assembleDto(item));
		assertTrue(e.getMessage().startsWith("Could not set extracted value=x"));
	}

	public static class OrphanDto {
		@ListOfReferencesExtractor(fkPath = "id", srcPath = "parent.children") public References siblingIds;
		@ListOfDtoExtractor(dtoClass = LeafDto.class, srcPath = "parent.children") public DtoList<LeafDto> siblings;
	}

	@Test
	void leavesEmptyListsWhenTheSourceCollectionIsNull() {
		// Item "x" has no parent, so parent.children is null, and both lists are expected to be
		// empty rather than making the call fail.
		OrphanDto dto = new ReflectionDtoAssembler<OrphanDto>(OrphanDto.class).assembleDto(new Item("x", null));
		assertTrue(dto.siblingIds.isEmpty());
		assertTrue(dto.siblings.isEmpty());
	}

	public static class SizeDto {
		@ValueExtractor(valuePath = "size()") public Integer size;
	}

	@Test
	void callsInterfaceMethodOfNonPublicClassThroughItsSuperclass() {
		ReflectionDtoAssembler<SizeDto> assembler = new ReflectionDtoAssembler<SizeDto>(SizeDto.class);
		// Both sources are instances of JDK classes that are not public. size() must therefore be
		// reached through a public type for the reflective call to be allowed.
		assertEquals(0, assembler.assembleDto(Collections.emptyList()).size);
		assertEquals(2, assembler.assembleDto(List.of("a", "b")).size);
	}

	/** Parsing the field's annotations initialises Pause, which assembles the same class meanwhile. */
	@Retention(RetentionPolicy.RUNTIME)
	@interface Hook {
		/**
		 * The annotation's value is a Pause constant, so resolving it needs the Pause enum
		 * initialised.
		 */
		Pause value();
	}

	enum Pause {
		ON;
		static {
			// The second assembly runs on its own thread while Pause is still initialising. The
			// wait is bounded so that the static block can return even though that assembly has
			// not finished.
			other = Executors.newSingleThreadExecutor().submit(() -> new ReflectionDtoAssembler<HookedDto>(HookedDto.class).assembleDto(new Item("x", null)));
			try {
				other.get(500, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				// the other assembler waits for this one's analysis
			}
		}
	}

	/**
	 * Set by Pause's static block; the test reads its result only after its own assembly has
	 * returned.
	 */
	static Future<HookedDto> other;

	public static class HookedDto {
		@Hook(Pause.ON) @ValueExtractor(valuePath = "name") public String name;
	}

	@Test
	void concurrentAssemblyOfOneClassGivesCompleteDtos() throws Exception {
		// As the Hook comment describes, assembling HookedDto here is what first initialises Pause
		// and so starts the second assembly. Both DTOs must have name filled.
		assertEquals("x", new ReflectionDtoAssembler<HookedDto>(HookedDto.class).assembleDto(new Item("x", null)).name);
		assertEquals("x", other.get().name);
	}
}
