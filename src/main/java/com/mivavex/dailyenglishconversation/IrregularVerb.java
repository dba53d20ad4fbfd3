/*
 * Holds one irregular verb's base, past simple, past participle, third person and gerund forms
 * plus its definition; IVActivity joins the forms into one row title.
 */
package com.mivavex.dailyenglishconversation;

/**
 * One IVerbsFull row: the verb's forms and its definition.
 */
public class IrregularVerb {
	public String BaseForm;
	public String PastSimple;
	public String PastPart;
	public String Person3rd;
	public String Gerund;
	public String Definition;

	public IrregularVerb(String pBaseForm, String pPastSimple, String pPastPart, String pPerson3rd, String pGerund, String pDefinition) {
		this.BaseForm = pBaseForm;
		this.PastSimple = pPastSimple;
		this.PastPart = pPastPart;
		this.Person3rd = pPerson3rd;
		this.Gerund = pGerund;
		this.Definition = pDefinition;
	}
}
