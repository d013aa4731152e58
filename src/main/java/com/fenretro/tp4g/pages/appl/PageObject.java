/*
 * Supplies a BasePage subclass whose hooks (page lifecycle, bottom-menu softkeys, language
 * refresh, component selection, panel creation) do nothing or return fixed values, so subclasses
 * override only what they need.
 */
package com.fenretro.tp4g.pages.appl;

import com.fenretro.tp4g.components.TPJPanel;
import com.fenretro.tp4g.pages.BasePage;

import java.awt.Component;

public class PageObject extends BasePage {
	/**
	 * The argument is ignored; only the implicit no-argument BasePage constructor runs.
	 */
	public PageObject(Object object) {

	}
	
	public PageObject(){
		super();
	}

	/**
	 * Returns the given panel unchanged and ignores nomefile.
	 */
	public TPJPanel creategunPnl(TPJPanel pnldx, String nomefile) {
		return pnldx;
	}

	public void onBottomMenu(int nSoftkey, int nID, int eventType) {

	}

	public void onBottomMenu(int nSoftkey, int nID, int eventType, PageAppl page) {

	}

	// indirizzato alla creazione di menu di pagina
	public void mncreate(PageAppl page) {
	}

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public TPJPanel createPnlTab() {
		return null;
	}

	// indirizzato al Manager dei Monitoring delle Variabili sensibili...
	public void ManagerMonit(int action) {
	}

	public void refreshLanguage() {
	}

	public void onClose() {
	}

	public void onOpen(Object openParam) {
	}

	public void onHide() {
	}

	public void onShow(Object showParam) {
	}

	public void onSelectComponent(Component comp) {
	}

	/**
	 * Returns the same fixed string for every instance.
	 */
	public String getVersionInterface() {
		return "00.02";
	}

	public void setParam(Object instParam) {
	}

}
