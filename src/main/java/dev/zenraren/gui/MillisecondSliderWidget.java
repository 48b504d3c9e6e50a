/*
 * Slider widget that maps its position linearly onto a millisecond range, keeps its text in step
 * with the value and passes each new whole-millisecond value to onChange.
 */
package dev.zenraren.gui;

import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_357;

/** A slider over a millisecond range, labelled e.g. "Delay: 2500 ms". */
public final class MillisecondSliderWidget extends class_357 {
	private final String label;
	private final int min;
	private final int max;
	private final IntConsumer onChange;
	private int current;

	public MillisecondSliderWidget(int x, int y, int width, int height, String label, int min, int max, int value,
			IntConsumer onChange) {
		// The double cast avoids integer division; for example min 0, max 5000 and value 2500 give
		// 0.5, which milliseconds maps back to 2500.
		super(x, y, width, height, class_2561.method_43470(""), (value - min) / (double) (max - min));
		this.label = label;
		this.min = min;
		this.max = max;
		this.onChange = onChange;
		this.current = value;
		// Sets the text at once; until then it is the empty text handed to super.
		this.method_25346();
	}

	private int milliseconds() {
		return (int) Math.round(this.min + this.field_22753 * (this.max - this.min));
	}

	@Override
	protected void method_25346() {
		this.method_25355(class_2561.method_43470(this.label + ": " + this.milliseconds() + " ms"));
	}

	@Override
	protected void method_25344() {
		// Only a new whole-millisecond value is handed on.
		int value = this.milliseconds();
		if (value != this.current) {
			this.current = value;
			this.onChange.accept(value);
		}
	}
}
