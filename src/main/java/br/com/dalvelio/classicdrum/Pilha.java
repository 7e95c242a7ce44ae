/*
 * Keeps the three most recent values passed to add.
 */
package br.com.dalvelio.classicdrum;

public class Pilha {

	private int e1 = 0;
	private int e2 = 0;
	private int e3 = 0;

	/**
	 * Returns the value added three calls earlier, or 0 before that.
	 */
	public int add(int e) {
		int r = e3;
		e3 = e2;
		e2 = e1;
		e1 = e;
		return r;
	}

}
