// Stand-in for ProtocolLib's PacketContainer: a packet's fields by kind, in the order of the 1.8
// packets; a field never written reads as its zero value.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PacketContainer {

	private final PacketType type;
	/**
	 * Each field list starts empty and grows on write, so reading past what was written gives the
	 * zero value here, while ProtocolLib has a fixed field count per packet and throws on an index
	 * out of range.
	 */
	private final StructureModifier<Double> doubles = new StructureModifier<Double>(0.0);
	private final StructureModifier<Float> floats = new StructureModifier<Float>(0f);
	private final StructureModifier<Integer> integers = new StructureModifier<Integer>(0);
	private final StructureModifier<Boolean> booleans = new StructureModifier<Boolean>(false);
	private final StructureModifier<String> strings = new StructureModifier<String>(null);
	private final StructureModifier<EnumWrappers.EntityUseAction> useActions = new StructureModifier<EnumWrappers.EntityUseAction>(null);
	private final StructureModifier<BlockPosition> positions = new StructureModifier<BlockPosition>(null);

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<Double> getDoubles() {
		return doubles;
	}

	public StructureModifier<Float> getFloat() {
		return floats;
	}

	public StructureModifier<Integer> getIntegers() {
		return integers;
	}

	public StructureModifier<Boolean> getBooleans() {
		return booleans;
	}

	public StructureModifier<String> getStrings() {
		return strings;
	}

	public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
		return useActions;
	}

	public StructureModifier<BlockPosition> getBlockPositionModifier() {
		return positions;
	}
}
