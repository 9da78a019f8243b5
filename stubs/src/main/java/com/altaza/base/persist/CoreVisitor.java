package com.altaza.base.persist;

/** 替身(stand-in)：代替平台的实体访问者，记录要设置的标志、拆分数和处理模块，由总线应用到实体。 */
public class CoreVisitor {

	private int[] setFlag = new int[0];
	/** null 表示不修改 */
	private Integer splitCount;
	private Short proc;

	public void setSetFlag(int[] setFlag) {
		this.setFlag = setFlag;
	}

	public void splitCount(int splitCount) {
		this.splitCount = splitCount;
	}

	public void proc(short proc) {
		this.proc = proc;
	}

	/** 应用到实体：标志按位或，拆分数和处理模块在设置过时覆盖 */
	public void visit(AbstractEntity e) {
		for (int f : setFlag) {
			e.flag |= f;
		}
		if (splitCount != null) {
			e.splitCount = splitCount;
		}
		if (proc != null) {
			e.proc(proc);
		}
	}
}
