/*
 * Returns the permission dialog's text for a language code: its title, message, exit button and
 * settings button. Each method starts from the English string and overwrites it through an equals
 * chain over the same ten codes, en, ru, th, tr, pl, it, de, es, fr and pt, so any other code
 * yields English. Callers in this document pass Locale.getDefault().getLanguage() lowercased, so a
 * code must be the bare lowercase language, for example "pt" rather than "pt-BR".
 */
package com.elvano.sun1;

public class LanguageUtil {

	/**
	 * Dialog title. A null lan throws NullPointerException at the first equals, and the same holds
	 * in all four methods.
	 */
	public static String getTextTip(String lan){
		String str = "tip";
		// The "en" branch assigns the same value as the default, so "en" and an unknown code such
		// as "ja" give identical results.
		if (lan.equals("en")) {
			str = "tip";
			
		} else if (lan.equals("ru")) {
			str = "Совет:";
			// 俄语
		} else if (lan.equals("th")) {
			// 泰语
			str = "เคล็ดลับ";
		} else if (lan.equals("tr")) {
			// 土耳其字
			str = "İpucu";
		} else if (lan.equals("pl")) {
			// 波兰
			str = "Wskazówka";
		} else if (lan.equals("it")) {
			// 意大利
			str = "Consiglio";
		} else if (lan.equals("de")) {
			// 德文
			str = "Tipp";
		} else if (lan.equals("es")) {
			// 西班牙
			str = "Consejo";
		} else if (lan.equals("fr")) {
			// 法文
			str = "Astuce";
		}else if (lan.equals("pt")){
			str = "Dica";
		}
		// Only an exact, case-sensitive match changes the result, so "EN" or "Ru" falls back to
		// English.
		return str;
	}
	public static String getTextDesc(String lan){
		// Dialog message. The default here is also what every unmatched code returns, so "zh", for
		// example, gives this English sentence.
		String str = "The game execution needs to get the necessary permissions to continue, please regain permission.";
		if (lan.equals("en")) {
			// 英文
			
	        str = "The game execution needs to get the necessary permissions to continue, please regain permission.";
			
		} else if (lan.equals("ru")) {
			// 俄语
	        str = "Чтобы продолжить запуск игры, необходимо разрешить доступ к требуемым функциям. Разрешите доступ.";
		} else if (lan.equals("th")) {
			//泰语
			str = "การเปิดเกมต้องได้รับการอนุญาตที่จำเป็นเพื่อดำเนินการต่อ กรุณาเปิดการอนุญาตอีกครั้ง";
		} else if (lan.equals("tr")) {
			// 土耳其字
			str = "Uygulamanın devam edebilmek için gerekli izinlere ihtiyacı var. Lütfen izin verin.";
		} else if (lan.equals("pl")) {
			// 波兰
			str = "Gra wymaga zatwierdzenia dostępu. Przed kontynuacją zatwierdź dostęp.";
		} else if (lan.equals("it")) {
			// 意大利
			str = "Per continuare con l'esecuzione del gioco sono necessarie le autorizzazioni, ti preghiamo di riattivarle.";
		} else if (lan.equals("de")) {
			// 德文
			str = "Um das Spiel weiter ausführen zu können, werden die erforderlichen Berechtigungen benötigt. Bitte Berechtigung aktivieren.";
		} else if (lan.equals("es")) {
			// 西班牙
			str = "El juego necesita permisos para continuar, por favor vuelve a otórgaselos.";
		} else if (lan.equals("fr")) {
			// 法文
			str = "Pour s'exécuter, le jeu doit avoir accès aux autorisations nécessaires. Veuillez autoriser l'accès au jeu.";
		}else if (lan.equals("pt")){
			// 葡萄牙
			str = "O jogo precisa ter as permissões necessárias para funcionar. Reponha as permissões.";
		}
        return str;
	}
	public static String getTextBtnExit(String lan){
		// Negative-button label. In PermissionActivity's dialog this button leaves the app; in
		// PermissionUtils' dialog it only closes the prompt.
		String str = "EXIT";
		if (lan.equals("en")) {
			// 英文
			
	         str = "EXIT";
			
		} else if (lan.equals("ru")) {
			// 俄语
	        str = "ВЫХОД";
		} else if (lan.equals("th")) {
			//泰语
			str = "ออก";
		} else if (lan.equals("tr")) {
			// 土耳其字
			str = "ÇIK";
		} else if (lan.equals("pl")) {
			// 波兰
			str = "WYJŚCIE";
		} else if (lan.equals("it")) {
			// 意大利
			str = "ESCI";
		} else if (lan.equals("de")) {
			// 德文
			str = "VERLASSEN";
		} else if (lan.equals("es")) {
			// 西班牙
			str = "SALIR";
		} else if (lan.equals("fr")) {
			// 法文
			str = "QUITTER";
		}else if (lan.equals("pt")){
			// 葡萄牙
			str = "SAIR";
		}
		return str;
	}
	
	public static String getTextBtnSettings(String lan){
		// Positive-button label. In the dialogs this leads to the app's system settings page or to
		// a fresh permission request.
		String str = "GO SETTINGS";
		if (lan.equals("en")) {
			// 英文
			
	        str = "GO SETTINGS";
			
		} else if (lan.equals("ru")) {
			// 俄语
	        str = "ПЕРЕЙТИ В НАСТРОЙКИ";
		} else if (lan.equals("th")) {
			//泰语
			str = "ไปยังการตั้งค่า";
		} else if (lan.equals("tr")) {
			// 土耳其字
			str = "AYARLARA GİT";
		} else if (lan.equals("pl")) {
			// 波兰
			str = "PRZEJDŹ DO USTAWIEŃ";
		} else if (lan.equals("it")) {
			// 意大利
			str = "VAI ALLE IMPOSTAZIONI";
		} else if (lan.equals("de")) {
			// 德文
			str = "EINSTELLUNGEN";
		} else if (lan.equals("es")) {
			// 西班牙
			str = "IR A AJUSTES";
		} else if (lan.equals("fr")) {
			// 法文
			str = "ALLER DANS PARAMÈTRES";
		}else if (lan.equals("pt")){
			// 葡萄牙
			str = "IR PARA CONFIGURAÇÕES";
		}
		return str;
	}
	
}
