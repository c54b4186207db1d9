package gui.menu;

import org.eclipse.jface.action.Separator;

/**
 * {@link org.eclipse.jface.action.Separator}インスタンスを管理する<br>
 * {@link #SEPARATOR}に設定されたインスタンスにより、セパレータを追加する
 */
public interface Separatable
{

	/** セパレータ */
	Separator SEPARATOR = new Separator();
	
}
