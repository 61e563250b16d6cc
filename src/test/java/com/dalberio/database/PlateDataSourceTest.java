/*
 * Stores plate types and plate codes through their data sources on a Robolectric context and reads
 * them back filtered by plate source, with codes also filtered by plate type.
 */
package com.dalberio.database;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalberio.oman.app.phase4.model.PlateColor;
import com.dalberio.oman.app.phase4.model.PlateType;

@RunWith(RobolectricTestRunner.class)
public class PlateDataSourceTest {

	@Test
	public void platesTypesAndCodesAreStoredAndReadBackBySource() {
		PlateTypeDataSource types = new PlateTypeDataSource(RuntimeEnvironment.getApplication());
		types.createPlateType(plateType("2", "Private", "1"));
		types.createPlateType(plateType("1", "Commercial", "1"));
		types.createPlateType(plateType("3", "Taxi", "9"));
		// Source "1" matches two of the three types; "Taxi" belongs to source "9" and is left out.
		List<PlateType> ofSource = types.getAllPlateType("1");
		assertEquals(2, ofSource.size());
		// Commercial is read back before Private although it was inserted after it, so the order
		// is not insertion order.
		assertEquals("Commercial", ofSource.get(0).getDescEng());
		assertEquals("Private", ofSource.get(1).getDescEng());

		PlateCodeDataSource codes = new PlateCodeDataSource(RuntimeEnvironment.getApplication());
		PlateColor code = new PlateColor();
		code.setId("7");
		code.setDescEng("A");
		// Arabic text, checked below to come back from storage unchanged.
		code.setDescNat("أ");
		code.setPlateSourceId("1");
		code.setPlateTypeId("2");
		codes.createPlateColor(code);
		List<PlateColor> read = codes.getAllPlateColor("1", "2");
		assertEquals(1, read.size());
		assertEquals("أ", read.get(0).getDescNat());
		// The same source with another type finds nothing, so both ids take part in the filter.
		assertEquals(0, codes.getAllPlateColor("1", "1").size());
	}

	private static PlateType plateType(String id, String name, String source) {
		PlateType type = new PlateType();
		type.setId(id);
		type.setDescEng(name);
		type.setDescNat(name);
		type.setPlateSourceId(source);
		return type;
	}
}
