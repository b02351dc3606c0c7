// Stand-in for ProtocolLib's StructureModifier: reads and writes one kind of a packet's fields by index.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {

	private final T zero;
	private final List<T> values = new ArrayList<T>();

	public StructureModifier(T zero) {
		this.zero = zero;
	}

	public T read(int index) {
		return index < values.size() ? values.get(index) : zero;
	}

	public StructureModifier<T> write(int index, T value) {
		while (values.size() <= index) {
			values.add(zero);
		}
		values.set(index, value);
		return this;
	}
}
